/*
 * Displays a telnet session in a Swing panel as a fixed 80-by-300 grid of characters, each cell
 * with its own colors. openConnection starts a background thread whose run loop reads chunks from
 * the input stream and hands them to write. write strips telnet command sequences with a state
 * machine that persists across calls and passes data bytes to process and normal, which update the
 * shared screen arrays, the cursor position and the per-row redraw flags. update and paint read
 * those flags and draw only the rows that are marked, so the constructor fills the grid before it
 * starts the thread.
 */
package com.renrator.nms.client.terminal;

import java.util.Arrays;

import javax.swing.Scrollable;

/** A real TELNET interface.
*
*
*/
public class jTelnet extends javax.swing.JPanel implements Runnable, Scrollable
{

    static boolean debug = false;

    /**
     * columns and lines size the grid; the 300 rows act as scrollback, and scrValid shifts rows up
     * once the cursor passes the last one.
     */
    final static int columns = 80;
    final static int lines = 300;
    static int telnetPort = 23;

    /* Actual size as comprised of individual lines that make up this
       telnet window */
    int PTWidth, PTHeight;

    /**
     * Pixel metrics from the constructor: charOffset is one cell's width, lineOffset one row's
     * height and topOffset the text baseline within a row.
     */
    int charOffset, lineOffset, topOffset;
    char screen[][];
    java.awt.Color screenfg[][], screenbg[][];
    /**
     * lineRedraw marks the rows update must repaint; it is set whenever a row changes and cleared
     * as update draws that row.
     */
    boolean redraw=true, lineRedraw[];
    java.awt.Color bgcolor = java.awt.Color.white;
    java.awt.Color fgcolor = java.awt.Color.black, d_bgcolor = java.awt.Color.white, d_fgcolor = java.awt.Color.black;
    java.awt.Font PTFont;
    boolean wrap=true;
    /**
     * Cursor column and row in the grid; scrValid keeps them inside columns and lines.
     */
    int xloc=0, yloc=0;

    java.io.InputStream sIn;
    java.io.OutputStream sOut;
    Thread receive;
    /**
     * 0 is plain data, 1 follows an IAC byte, and 10 to 14 await the byte after SB, WILL, WONT, DO
     * or DONT; being a field, it lets a sequence split across two reads still parse.
     */
    int telnetState=0;
    /**
     * Indexed by option code 0 to 255 and set when the peer sends WILL or DO; entry 1 starts out
     * set.
     */
    boolean option[];

    java.io.InputStream telnetInputStream;
    java.io.OutputStream telnetOutputStream;


    /**
     * Must run after the streams are stored, because the receive thread starts reading sIn at
     * once.
     */
    void openConnection() throws java.io.IOException {
        sOut = telnetOutputStream;
        sIn = telnetInputStream;
        option = new boolean[256];
        option[1] = true;
        receive = new Thread(this);
        receive.start();
    }

    void initProcess() {}

    /**
     * Java bytes are signed, so bytes 0x80 to 0xFF are negative, fail the first test and reach the
     * default case, which also calls normal; for example 0xE9 arrives as -23.
     */
    void process(byte c) {
        if (c > 0x1b) normal(c);
        else switch(c) {
            case 0x0C: // ignore form feed
            case 0: //ignore
            case 0x0b: // ignore vertical tab
            case 0x0d: // ignore carriage return
            case 0x07: //bell
                break;
            case 0x08: //backspace
                // Backspace only moves the cursor and never erases; from column 0 it goes to
                // column 79 of the previous row, and row 0 is clamped.
                xloc--;
                if (xloc < 0) {
                    yloc--;
                    xloc = 79;
                    if (yloc < 0)
                        yloc = 0;
                }

                break;
            case 0x09: // tab
                // Pads with spaces to the next multiple of 8: at xloc 13, n is 8 - 5 = 3, ending
                // at 16, while at xloc 16 a full 8 spaces are written.
                int n = 8 - (xloc%8);
                for (int j = 0; j < n; j++)
                    normal((byte)' ');
                break;
            case 0x0a:
                yloc++;
                xloc=0;    // Is LF = CRLF in network virtual terminal?
                // scrValid must run before lineRedraw[yloc] is indexed, since yloc can equal lines
                // here until scrValid scrolls it back to lines - 1.
                scrValid();
                lineRedraw[yloc] = true;
                System.out.println("$");
                break;
            default: normal(c);
        }
    }

    /**
     * Wraps the column to the next row or clamps it, scrolls the grid up by one row when the
     * cursor passes the last row, and then asks the enclosing scroll pane to show the cursor row.
     */
    void scrValid() {
        if (xloc >=  columns) {
            if (wrap) {
                xloc = 0;
                yloc++;
            } else {
                xloc = columns - 1;
            }
        }
        if (yloc >= lines) {
            // Rows move by reference, so the old row 0 is dropped; every row is flagged because
            // its pixel position changes.
            for (int j = 0; j < lines - 1; j++) {
              screen[j] = screen[j+1];
              screenfg[j] = screenfg[j+1];
              screenbg[j] = screenbg[j+1];
              lineRedraw[j] = true;
            }
            screen[lines - 1] = new char[columns];
            screenfg[lines - 1] = new java.awt.Color[columns];
            screenbg[lines - 1] = new java.awt.Color[columns];
            for (int j = 0; j < columns; j++) {
                screen[lines - 1][j] = ' ';
                screenfg[lines - 1][j] = fgcolor;
                screenbg[lines - 1][j] = bgcolor;
            }
            lineRedraw[lines - 1] = true;
            // Puts the cursor on the new blank last row, lines - 1.
            yloc--;
        }
        // The y position 3 + yloc*lineOffset matches where update paints the row, so the viewport
        // follows the output.
        scrollRectToVisible(new java.awt.Rectangle(0, 3 + yloc*lineOffset, charOffset, lineOffset));
    }

    /**
     * Each char is cast to a byte, so only the low 8 bits of each char are kept.
     */
    void normal(StringBuffer s) {
        if (debug) System.out.print("normal: '");
        for (int i = 0; i < s.length(); i++) {
            normal((byte)s.charAt(i));
            if (debug) System.out.print(s.charAt(i));
        }
        if (debug) System.out.println("'");
    }

    /**
     * Stores the byte at the cursor with the current colors, then advances the column and lets
     * scrValid wrap or scroll.
     */
    void normal(byte c) {
        if (debug) System.out.print((char)c);
        lineRedraw[yloc] = true;
        screen[yloc][xloc] = (char)c;
        screenfg[yloc][xloc] = fgcolor;
        screenbg[yloc][xloc] = bgcolor;
        xloc++;
        scrValid();
    }

    /**
     * Telnet command codes 251 to 254 are stored as signed bytes, so they compare directly with
     * raw buffer bytes.
     */
    static final byte   WILL = -5;   /* 0373, 251 */
    static final byte   WONT = -4;   /* 0374, 252 */
    static final byte   DO = -3;   /* 0375, 253 */
    static final byte   DONT = -2;   /* 0376, 254 */

    /**
     * read is used as the end index rather than a count; with off 0, as both callers pass, the two
     * agree. The state machine consumes command bytes and sends everything else to process, then
     * schedules one repaint for the whole chunk.
     */
    void write(byte[] buf, int off, int read) throws java.io.IOException {
        int i = off;
        while (i < read) {
          if (telnetState == 0) {
              // -1 is 0xFF, the IAC byte that opens a command.
              if (buf[i] == -1) {
                  telnetState = 1;
                  i++;
              } else {
                  process(buf[i++]);
              }
          } else if (telnetState == 1) {
              switch (buf[i]) {
                  // A doubled IAC is a literal 255 data byte and goes to process as data.
                  case -1: /* 0377, 255, IAC */
                      telnetState = 0;
                      process(buf[i++]);
                      break;
                  case -5: /* WILL */
                      telnetState = 11;
                      i++;
                      break;
                  case -4: /* WONT */
                      telnetState = 12;
                      i++;
                      break;
                  case -3: /* DO */
                      telnetState = 13;
                      i++;
                      break;
                  case -2: /* DONT */
                      telnetState = 14;
                      i++;
                      break;
                  case -16: /* SE   (end subsequence) 0xf0 */
                      telnetState = 0;
                      i++;
                      break;
                  case -15: /* NOP (no operation) 0xf1*/
                      telnetState = 0;
                      i++;
                      break;
                  case -14: /* DM   (data mark - sync signal) */
                      telnetState = 0;
                      i++;
                      break;
                  case -13: /* BRK  (break - ring bell) 0xf3 */
                      telnetState = 0;
                      i++;
                      break;
                  case -12: /* IP   (interrupt process) 0xf4 */
                      telnetState = 0;
                      i++;
                      break;
                  case -11: /* AO   (abort output) 0xf5 */
                      telnetState = 0;
                      i++;
                      break;
                  case -10: /* AYT  (are you there)0xf6 */
                      telnetState = 0;
                      i++;
                      break;
                  case -9: /* EC   (erase character) 0xf7 */
                      telnetState = 0;
                      i++;
                      break;
                  case -8: /* EL   (erase line) 0xf8 */
                      telnetState = 0;
                      i++;
                      break;
                  case -7: /* GA   (Go ahead or location) 0xf9 */
                      telnetState = 0;
                      i++;
                      break;
                  // State 10 drops only the single byte after SB and returns to state 0.
                  case -6: /* SB Start subsequence */
                      telnetState = 10;
                      i++;
                      break;
                  default:
                      telnetState = 0;
                      i++;
              }
          } else switch (telnetState) {
              case 11: /* WILL */
                  telnetState = 0;
                  // Masking with 0xFF turns the signed byte into an index from 0 to 255, so -1
                  // becomes 255; the option is recorded, but no reply is written to sOut.
                  if (!option[buf[i] & 0xFF]) {
                      option[buf[i] & 0xFF] = true;
                  }
                  i++;
                  break;
              // WONT and DONT consume the option byte without changing option.
              case 12: /* WONT */
                  telnetState = 0;
                  i++;
                  break;
              case 13: /* DO */
                  telnetState = 0;
                  if (!option[buf[i] & 0xFF]) {
                      option[buf[i] & 0xFF] = true;
                  }
                  i++;
                  break;
              case 14: /* DONT */
                  telnetState = 0;
                  i++;
                  break;
              case 10: /* Sub-option data (toss it) */
                  telnetState = 0;
                  i++;
                  break;
          }
        }
        repaint();
    }

    /**
     * Sleeps 100 ms, then blocks reading up to 4096 bytes; any count of zero or more goes to
     * write, and -1, end of stream, ends the loop.
     */
    public void run() {
        byte buf[] = new byte[read_buffer_length];
        boolean running = true;
        while (running) {
            try {
                Thread.sleep(100);
                int read;
                if ((read = sIn.read(buf)) >= 0)
                    write(buf, 0, read);
                else if (read == -1) {
                    String CLOSED_CONN = "Telnet connection closed due to user inactivity, please close this window";
                    // The message is all ASCII, so the byte length equals the string length, and
                    // it is rendered through write like received data.
                    write(CLOSED_CONN.getBytes(),0,CLOSED_CONN.length());
                    System.out.println("Closing Connection");
                    running = false;
                    closeStreams();
                }
            } catch(java.io.IOException e) {
               System.out.println("Caught Something(IO)");
                try {
                    String CLOSED_CONN = "Lost connectivity due to network problem. Please close and reopen this window.";
                    write(CLOSED_CONN.getBytes(),0,CLOSED_CONN.length());                
                    running = false;
                    closeStreams();
                } catch (Exception ex){running = false;}
            } catch (InterruptedException e) {
                System.out.println("Caught Something(Interupted)");
            }   
        }

    }
    
    private void closeStreams() {
        try {
            sIn.close();
            sOut.close();
        } catch (Exception e) {}
    }

    static final int  read_buffer_length = 4096;

    /**
     * Host and port are only passed along and are never stored, so the empty host and 0 here have
     * no effect.
     */
    public jTelnet(java.io.InputStream telnetInputStream,java.io.OutputStream telnetOutputStream) throws java.io.IOException{
        this("",0,telnetInputStream,telnetOutputStream);
    }

    public jTelnet(String host) throws java.io.IOException {
        this(host,telnetPort);
    }


    /**
     * Any failure to connect propagates as an IOException from the constructor.
     */
    public jTelnet(String host,int port) throws java.io.IOException {
        this(host,port,new java.net.Socket(host,port));
    }

    private jTelnet(String host, int port, java.net.Socket socket) throws java.io.IOException {
        this(host,port,socket.getInputStream(),socket.getOutputStream());
    }

    public jTelnet(String host, int port, java.io.InputStream telnetInputStream,java.io.OutputStream telnetOutputStream) throws java.io.IOException {

        this.telnetInputStream = telnetInputStream;
        this.telnetOutputStream = telnetOutputStream; 

        // Fills every cell with a space and the default colors and flags every row before
        // openConnection starts the thread that writes into these arrays.
        screen = new char[lines][columns];
        for (int p = 0; p < lines; p++)
            Arrays.fill(screen[p],' ');
        lineRedraw = new boolean[lines];
        screenfg = new java.awt.Color[lines][columns];
        screenbg = new java.awt.Color[lines][columns];
        for (int i = 0; i < lines; i++) {
            lineRedraw[i] = true;
            for (int j = 0; j < columns; j++) {
                screenfg[i][j] = fgcolor;
                screenbg[i][j] = bgcolor;
            }
        }

        initProcess();
        openConnection();
        PTFont = new java.awt.Font("monospaced", 0, 12);
        java.awt.FontMetrics fm = this.getFontMetrics(PTFont);
        topOffset = fm.getMaxAscent() + 1;
        charOffset = fm.stringWidth("X");
        // Rows are 2 pixels shorter than the font height, and the panel adds 4 pixels of width and
        // 3 of height as a border: 80 cells plus 4 and 300 rows plus 3.
        lineOffset = fm.getHeight() - 2;
        PTWidth = charOffset*columns;
        PTWidth += 4;
        PTHeight = lineOffset*lines + 3;
        // One pixel larger than PTWidth and PTHeight, so the outline paint draws at those
        // coordinates fits.
        setPreferredSize(new java.awt.Dimension(PTWidth + 1, PTHeight + 1));
        setVisible(true);
    }

    /**
     * Draws each flagged row as runs of cells sharing the same fg and bg, compared by reference,
     * then draws the cursor cell with inverted colors.
     */
    public void update(java.awt.Graphics g) {
        g.setFont(PTFont);
        for (int i = 0; i < lines; i++) {
            if (lineRedraw[i]) {
                lineRedraw[i] = false;
                int j = 0;
                while (j < columns - 1) {
                    java.awt.Color fg = screenfg[i][j], bg = screenbg[i][j];
                    int beg = j;

                    boolean ok = true;

                    // ++j is tested before ok, so at a color change j ends one past the differing
                    // cell and j-- steps back to it: with columns 0 to 9 alike and 10 different, j
                    // ends at 10 and the run is 10 cells.
                    while (++j < columns && ok) {
                        if (fg != screenfg[i][j] || bg != screenbg[i][j])
                            ok = false;
                    }

                    if (!ok) j--;

                    g.setColor(bg);
                    g.fillRect(3 + beg*charOffset, 2 + i*lineOffset,
                            (j-beg)*charOffset, lineOffset);
                    g.setColor(fg);
                    g.drawChars(screen[i], beg, j-beg, 3 + beg*charOffset,
                            topOffset + i*lineOffset);
                }
            }
        }
        /* Show cursor */
        g.setColor(new java.awt.Color(screenbg[yloc][xloc].getRGB() ^ 0xFFFFFF));
        g.fillRect(3 + xloc*charOffset, 2 + yloc*lineOffset, charOffset, lineOffset);
        g.setColor(new java.awt.Color(screenfg[yloc][xloc].getRGB() ^ 0xFFFFFF));
        g.drawChars(screen[yloc], xloc, 1, 3 + xloc*charOffset,
                            topOffset + yloc*lineOffset);
        // Flagging the cursor row makes the next update redraw it, which erases the old cursor if
        // it has moved.
        lineRedraw[yloc] = true;
    }

    /**
     * A full repaint flags every row, clears the area in d_bgcolor, outlines it in d_fgcolor, and
     * then draws the rows through update.
     */
    public void paint(java.awt.Graphics g) {
        for (int i = 0; i < lines; i++) lineRedraw[i] = true;
        g.setColor(d_bgcolor);
        g.fillRect(1, 1, PTWidth - 1, PTHeight - 1);
        g.setColor(d_fgcolor);
        g.drawRect(0, 0, PTWidth, PTHeight);
        update(g);
    }

    /******************** Scrollable Methods ************************/

    public java.awt.Dimension getPreferredScrollableViewportSize() {
        // Shows 80 columns by 24 of the 300 rows, with the same border padding as PTWidth and
        // PTHeight.
        int myColumns = 80;
        int myLines = 24;
        int myWidth = charOffset*myColumns + 4;
        int myHeight = lineOffset*myLines + 3;
        return new java.awt.Dimension(myWidth, myHeight);
    }

    public int getScrollableUnitIncrement(java.awt.Rectangle visibleRect,
                                          int orientation,
                                          int direction) {

        // One unit of scrolling is one row; a block is 10 rows.
        return lineOffset;
    }

    public int getScrollableBlockIncrement(java.awt.Rectangle visibleRect,
                                           int orientation,
                                           int direction) {

        return 10 * lineOffset;
    }

    /**
     * Returning false keeps the panel at its preferred size, so the scroll pane scrolls in both
     * directions.
     */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
