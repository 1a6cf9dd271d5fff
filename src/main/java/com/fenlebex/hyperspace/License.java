/*
 * Compares the current date with fixed cut-off dates and returns 1 before the cut-off and 0 after
 * it. CheckInstallVersion also passes its result to SetInstallResult, which, for 0 or for 1,
 * stores "0" as the ScreenOrient preference and in Global.ScreenOrient; any other value changes
 * nothing.
 */
package com.fenlebex.hyperspace;

import java.util.Calendar;

public class License
{
public static void SetInstallResult( int val )
{
	if( val == 0 )
	{
		Prefs.SaveString( "ScreenOrient", "0" );
		Global.ScreenOrient = 0;
	}
	if( val == 1 )
	{
		Prefs.SaveString( "ScreenOrient", "0" );
		Global.ScreenOrient = 0;
	}
	
}

public static int CheckInstallVersion()
{
	Calendar myCal = Calendar.getInstance();
	
	// Now use today date.
	java.util.Date thisdate = myCal.getTime();
	
	// The Date starts as now, so the cut-off keeps the current time of day; the deprecated setters
	// replace only the month, day and year.
	java.util.Date expiry = new java.util.Date();
	expiry.setMonth( 1 );
	expiry.setDate( 20 );
	expiry.setYear( 110 );
	
	if( thisdate.after( expiry ) )
	{
		SetInstallResult( 0 );
		return 0;
	}
	else
	{
		SetInstallResult( 1 );
		return 1;
	}
}

public static int CheckPlayVersion()
{
	Calendar myCal = Calendar.getInstance();
	
	// Now use today date.
	java.util.Date thisdate = myCal.getTime();
	
	java.util.Date expiry = new java.util.Date();
	expiry.setMonth( 2 );
	expiry.setDate( 30 );
	expiry.setYear( 110 );
	
	if( thisdate.after( expiry ) )
	return 0;
	
	else
	return 1;
}



}
