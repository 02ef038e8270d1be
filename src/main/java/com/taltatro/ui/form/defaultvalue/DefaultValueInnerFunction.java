/*
 * Lazily created singleton that formats the framework service's system time as a time, a date or a
 * date-time string, for the #CURRENTTIME#, #CURRENTDATE# and #CURRENTDATETIME# tokens. If fetching
 * the time raises VCIError, the error is printed and "" is returned.
 */
package com.taltatro.ui.form.defaultvalue;

import com.taltatro.corba.common.VCIError;
import com.taltatro.rmip.ClientSession;

import java.text.SimpleDateFormat;

/**
 * 内置函数
 */
public class DefaultValueInnerFunction {
	
	private static  DefaultValueInnerFunction instance = null;
	private DefaultValueInnerFunction(){
		
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized DefaultValueInnerFunction getInstance(){
		if(instance == null){
			instance = new DefaultValueInnerFunction();
		}
		return instance ;
	}
	
	public String getCurrentTime(){
		
		String format = "HH:mm:ss" ;
		
		// A fresh formatter per call keeps calls independent, since SimpleDateFormat instances are
		// not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat( format );
		
		String dateString = "" ;
		try {
			dateString = sdf.format( ClientSession.getFrameworkService().getSystemTime() );
		} catch (VCIError e) {
			e.printStackTrace();
		}
		return dateString ;
	}
	
	public String getCurrentDate(){
		
		String format = "yyyy-MM-dd" ;
		
		SimpleDateFormat sdf = new SimpleDateFormat( format );
		
		String dateString = "" ;
		try {
			dateString = sdf.format( ClientSession.getFrameworkService().getSystemTime() );
		} catch (VCIError e) {
			e.printStackTrace();
		}
		
		return dateString ;
	}
	
	public String getCurrentDateTime(){
		
		String format = "yyyy-MM-dd HH:mm:ss" ;
		
		SimpleDateFormat sdf = new SimpleDateFormat( format );
		
		String dateString = "" ;
		try {
			dateString = sdf.format( ClientSession.getFrameworkService().getSystemTime() );
		} catch (VCIError e) {
			e.printStackTrace();
		}
		return dateString ;
	}

}
