package com.renrator.nms.client.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Drives the client's expect engine (the telnet login script's spawn/expect/send steps) against
 * a small shell dialogue.
 */
public class SpawnedProcessExpectTest {

    private static final String DIALOGUE = "echo 'login:'; read u; echo \"Password for $u\"; read p; echo \"# welcome $u\"";

    @Test
    public void expectAndSendFollowTheDialogue() throws Exception {
        SpawnedProcess sp = spawnDialogue();
        try {
            sp.expect("login");
            sp.send("bob\n");
            sp.expect("assword");
            sp.send("secret\n");
            sp.expect("# welcome bob");
        } finally {
            sp.stop();
        }
    }

    @Test
    public void expectTimesOutWhenTextNeverComes() throws Exception {
        SpawnedProcess sp = spawnDialogue();
        try {
            sp.expect("login");
            try {
                // the dialogue now waits for input, so this text never arrives
                sp.expect("no such prompt", 1L);
                fail("expect must fail when the timer runs out");
            } catch (ExpectJException expected) {
                assertTrue(sp.isLastExpectTimeOut());
            }
        } finally {
            sp.stop();
        }
    }

    @Test
    public void anEarlierExpectsTimerEndsNoLaterExpect() throws Exception {
        SpawnedProcess sp = spawn("echo 'login:'; sleep 3; echo 'ready'");
        try {
            // matched at once; its one-second timer runs out while the next expect waits
            sp.expect("login", 1L);
            sp.expect("ready", 10L);
        } finally {
            sp.stop();
        }
    }

    @Test(timeout = 10000)
    public void expectWithoutTimerReadsAfterAnEarlierTimeout() throws Exception {
        SpawnedProcess sp = spawn("sleep 3; echo 'ready'");
        try {
            try {
                sp.expect("never", 1L);
                fail("expect must fail when the timer runs out");
            } catch (ExpectJException expected) {
                // the timer ran out
            }
            sp.expect("ready", -1L);
        } finally {
            sp.stop();
        }
    }

    @Test
    public void sendAfterExitIsRefused() throws Exception {
        SpawnedProcess sp = new ExpectJ(null, 5L).spawn("true");
        for (int i = 0; i < 50 && !sp.isClosed(); i++) {
            Thread.sleep(100);
        }
        assertTrue(sp.isClosed());
        assertEquals(0, sp.getExitValue());
        try {
            sp.send("late\n");
            fail("send must fail once the process has exited");
        } catch (ExpectJException expected) {
            // refused as the process is gone
        }
    }

    private static SpawnedProcess spawnDialogue() throws Exception {
        return spawn(DIALOGUE);
    }

    private static SpawnedProcess spawn(String dialogue) throws Exception {
        // the command is split on blanks by the runner, so the script goes in a file
        java.io.File script = java.io.File.createTempFile("dialogue", ".sh");
        script.deleteOnExit();
        java.nio.file.Files.write(script.toPath(), dialogue.getBytes("UTF-8"));
        return new ExpectJ(null, 5L).spawn("sh " + script.getAbsolutePath());
    }
}
