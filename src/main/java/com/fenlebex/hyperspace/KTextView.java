/*
 * Holds no state; its constructor ignores the given context.
 */
package com.fenlebex.hyperspace;

import android.content.Context;

public class KTextView
{
	
	public KTextView(Context con)
	{
	}

	
	
}
