/*
 * Runs one location attempt in the background and reports when it times out.
 */
package com.evvalia.manager.map;

class LocateThread extends Thread {
	final BaiduMapProvider manager;
	
	LocateThread(BaiduMapProvider manager)
	{
		super();
		this.manager = manager;
	}
	
	@Override
	public void run()
	{
		manager.oneShotClient.start();
		synchronized(manager.lock) {
			try {
				manager.requested = true;
				// LocationReceiver clears requested and notifies this lock on a fix. A flag still
				// set after 10 seconds means no fix came, and message 1 asks for the error toast.
				manager.lock.wait(10000);
				
				if (manager.requested)
				{
					manager.handler.sendEmptyMessage(1);
				}
			
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
