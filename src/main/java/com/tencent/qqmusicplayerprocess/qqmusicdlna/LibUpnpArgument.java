/*
 * A name and value pair used both for action arguments and for replies; in a reply array the last
 * element carries the status that the static checks read.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

class LibUpnpArgument {
	public LibUpnpArgument(String n, String v){
		argName = n;
		argValue = v;
	}
	String argName = null;
	String argValue = null;
	
	/**
	 * Success means the last element's value is exactly "0", so a reply ending in "-204" fails,
	 * and a null or empty array fails too.
	 */
	public static boolean isSucceed(LibUpnpArgument[] arrArguments) {
		if (arrArguments != null && arrArguments.length > 0) {
			LibUpnpArgument lastArgument = arrArguments[arrArguments.length - 1];
			if (lastArgument != null
					&& lastArgument.argValue.equals("0")) {
				return true;
			}
		}
		return false;
	}
	
	// A missing result or one of the error codes -204, -207, -119, -208 counts as timeout.
	public static boolean isTimeout(LibUpnpArgument[] arrArguments) {
		boolean bTimeout = false;
		if (arrArguments != null && arrArguments.length > 0) {
			LibUpnpArgument lastArgument = arrArguments[arrArguments.length - 1];
			if(lastArgument != null){
				String lastArgumentValue = lastArgument.argValue;
				// A value that is not an integer leaves -1, which is not in the timeout list, so
				// it does not count as a timeout.
				int nError = -1;
				try{
					nError = Integer.parseInt(lastArgumentValue);
				}catch (NumberFormatException e){
						
				}
				if(nError == -204
					|| nError == -207
					|| nError == -119
					|| nError == -208){
					bTimeout = true;
				}else{
					bTimeout = false;
				}
			}
		}else{
			bTimeout = true;
		}
		return bTimeout;
	}
	
}
