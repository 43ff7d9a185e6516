package com.renrator.nms.client.terminal;

/**
 * This class is the main class for simulating the behavior of the UNIX Expect.
 */

public class ExpectJ 
{
	/**
	 * This is the debugging attribute of the Engine.
	 */
	private Debugger debug = null;

	/**
	 * -1 means no timeout. It becomes the default expect timeout of every process spawned here.
	 */
	private long m_lDefaultTimeOut = -1;

	/**
	 * This method is The Initialization method, that helps in the start up
	 * process of the class. This is a private method.
	 *
	 * @param debugClass
	 * @param timeOut
	 */
	private void initialize(String debugClass, long timeOut )
	{
		// The debugger is only created when a class name is given; otherwise debug stays null.
		if(debugClass != null)
		{
			debug = new Debugger(debugClass,"JExpect");
		}
		m_lDefaultTimeOut = timeOut;
	}

	/**
	 * The Constructor. This is a public constructor.
	 *
	 * @param debugClass
	 * @param timeOut
	 */
	public ExpectJ( String debugClass, long timeOut)
	{
		initialize( debugClass, timeOut);
	}

	
    public SpawnedProcess spawn( String command )throws ExpectJException{
            return new SpawnedProcess(command,m_lDefaultTimeOut);
     
    }
   

}
