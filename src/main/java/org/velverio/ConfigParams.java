/*
 * Mutable static fields act as app-wide global state: server address, login session details and UI
 * flags. Other classes read and set them directly, such as UserName in ChangePasswordActivity and
 * isClose in MyApplication.
 */
package org.velverio;

public class ConfigParams {
	public static String PROXY_IP="";
	
	public static String SERVER_URL_END="http://api-backup.example/";
	public static String SERVER_URL_AGAIN="http://api-main.example/";
	/**
	 * Copied once when the class initialises, so later changes to SERVER_URL_AGAIN do not reach
	 * it.
	 */
	public static String SERVER_URL=SERVER_URL_AGAIN;
	
	public static String URL_SUFFIX=".php";
	
	public static boolean isLogin=false;
	
	public static boolean isUserChanged=false;
	
	

	public static String	UserId	= "";
	public static String	UserName	= "";
	
	public static String	avatar	= "";
	
	public static boolean isClose = false;
	
	public static int i = 0;
	
	public static int context=0;
	
	public static boolean isZheng=false;

	public static int	TitleSize	= 17;
	public static int	ContenSize	= 14;
	
	public static String	ORcode	= "";
	
	
	public static boolean isAffairChanged =true;
	
	public static int title =0;
	
	public static String typeface;
	
	public static boolean isRefresh = false;
	
}
