/*
 * Screen that starts a NanoHTTPD server on mPort over the directory from
 * AppFileManager.getCarCorderRoot() and shows the server's URL. onCreate starts the server and
 * then builds the URL from the first non-loopback IPv4 address. onDestroy stops the server, and
 * the back button only triggers normal back navigation.
 */
package com.evvalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.NanoHTTPD;
import com.evvalia.tools.TFragmentActivity;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class WebServiceActivity extends TFragmentActivity
{
	/**
	 * Port both passed to the server and printed in the displayed URL.
	 */
	private int     mPort = 8088;   
	private Button  mBackButton = null;
	private TextView mTextView = null;
	private NanoHTTPD mNanoHTTPD = null;
	private String hostaddres = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.web_service_activity);
        
        // set content view must be in front of all view finding function!
        
        mBackButton =  (Button) this.findViewById(R.id.back_button);
        mTextView = (TextView) this.findViewById(R.id.web_service_textview);
        
        startServer();
        mTextView.setText("http://" + getLocalIpAddress() + ":" + mPort);
        
        mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
        });
    }
    @Override
    protected void onDestroy() {
        stopServer();
    	super.onDestroy();
    }
    
    public void startServer(){
    	File root = AppFileManager.getInstance().getCarCorderRoot();
    	try{
    		// If construction throws IOException it is dropped and mNanoHTTPD stays null, which
    		// stopServer checks before stopping.
    		mNanoHTTPD = new NanoHTTPD(mPort,root);
    	}catch(IOException mIOexception){
    		
    	}
    }
    public void stopServer(){
    	if(mNanoHTTPD != null){
    		mNanoHTTPD.stop();
    	}
    }
    public	String getLocalIpAddress(){
    	try{
    		for(Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces();mEnumeration.hasMoreElements();){
    			NetworkInterface nif = (NetworkInterface) mEnumeration.nextElement();
    			Enumeration<InetAddress> netAddresses =  nif.getInetAddresses();
    			for (Enumeration<InetAddress> enumIpAddr = netAddresses; enumIpAddr.hasMoreElements();)
    	        {
    	            InetAddress mInetAddress = enumIpAddr.nextElement();
    	            if (!mInetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(mInetAddress.getHostAddress())) 
    	            {
    	            	return mInetAddress.getHostAddress().toString();
    	            }
    	        } 
    		}       
    	}catch(SocketException ex){
    		
    	}
        // Reached when no interface has such an address or when enumerating interfaces throws
        // SocketException.
        return null;
    }
}
