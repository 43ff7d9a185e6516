// Stand-in for the agent toolkit's InstrumentHandlerInterface: marker of scalar instrument objects.
package com.adventnet.utils.agent;

public interface InstrumentHandlerInterface {
}
