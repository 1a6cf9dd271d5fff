/*
 * Keeps up to 30 Sprite2DElement objects in creation order and draws them in that order. It passes
 * 1 to the first non-null element's Draw and 0 to the rest.
 */
package com.fenlebex.hyperspace;

import javax.microedition.khronos.opengles.GL10;

class Sprite2D
{
	
	Sprite2DElement[] spriteList = new Sprite2DElement[30];
	int size = 0;

	public Sprite2D() 
	{		
	}

	public Sprite2DElement newSprite(int resource, int  x, int  y, int w, int h)  
   {
		//Creates an element and adds it to the list
		Sprite2DElement el = new Sprite2DElement(this,x,y,w,h,resource);
		
	    // A 31st sprite overruns the fixed array with ArrayIndexOutOfBoundsException.
	    spriteList[size] = el;
	   
	    size++;
	
	    return spriteList[size-1];   
   }
	
   public void destroy(Sprite2DElement el)
   {
		//Remove the element and shift the rest down
		for(int i = 0; i < size; i++)
		{
			if(spriteList[i]==el)
			{
				// Shifts later entries down one slot. The old last slot keeps its reference but
				// now lies past size.
				for(int j = i; j < size-1; j++)
				{
					spriteList[j] = spriteList[j+1];
				}            
				
				size--;
			}
		}
   }
	
   public void Draw(GL10 gl)
   {
	   int i;
	   int drawn=0;
	   
	   for(i = 0; i < size; i++)
	   {
		   if(spriteList[i] == null)
			   continue;
		   else
		   {		  		   
			   
			   //Draw
			   if(drawn == 0)
				   spriteList[i].Draw(gl, 1);
			   else
				   spriteList[i].Draw(gl, 0);
				   
			   drawn = 1;
		   }
		   
	   }
   }
}
