/*
 * Builds a pair of RGB colours for every block index from a short list of segments. Each segment
 * has a start block, a FLAT or GRAD type and two colours. The constructor allocates the arrays and
 * calls setColours, which fills each segment from its start up to the next segment's start, or up
 * to size for the last one.
 */
package com.fenlebex.hyperspace;

public class ColourList {

	int[] r1;
	int[] g1;
	int[] b1;
	int[] r2;
	int[] g2;
	int[] b2;
	
	ColourListData[] list;
	
	static final int FLAT = 1;
	static final int GRAD = 2;
	
	static int rgb[] = new int[3];
	
	int size;
	
	public ColourList(int s)
	{ r1=new int[s];
	  g1=new int[s];
	  b1=new int[s];
	  r2=new int[s];
	  g2=new int[s];
	  b2=new int[s];
	  size=s;
	  

		list = new ColourListData[2];
		list[0] = new ColourListData(9,   FLAT, 200,150,20,180,100,10);
		list[1] = new ColourListData(10,   FLAT, 200,150,20,180,100,10);
	
		setColours();
	}
	
	public static int[] getRandomColour()
	{ 
		int h=(int)(Math.random()*360);

		int s=230;
		int v=180;
	    
	    General.hsv2rgb(h, s, v,rgb);
		
		return rgb;		
	}

	public int getType(int block)
	{
	  for (int i=0;i<list.length;i++)
	  {  if (i==list.length-1) return list[i].type;	  
	     // A block takes the type of the last segment starting at or before it. Blocks before the
	     // first start also get list[0]'s type: block 5 returns list[0].type, because list[1]
	     // starts at 10.
	     if (list[i+1].start>block) return list[i].type;
	  }
	  return FLAT;
	}
	
	void setColours()
	{ for (int i=0;i<list.length;i++)
		{ int endblock;
		  
		  if (i<list.length-1) endblock=list[i+1].start;
		   	else endblock=size;
		  
		  if (list[i].type==GRAD)
		  { int j;
		    
		    for (j=list[i].start;j<endblock;j++)
		    { float frac=(float)(j-list[i].start)/(endblock-list[i].start);
		        r1[j]=list[i].r +(int)((list[i+1].r -list[i].r )*frac);
		        g1[j]=list[i].g +(int)((list[i+1].g -list[i].g )*frac);
		        b1[j]=list[i].b +(int)((list[i+1].b -list[i].b )*frac);
		        r2[j]=list[i].r2+(int)((list[i+1].r2-list[i].r2)*frac);
		        g2[j]=list[i].g2+(int)((list[i+1].g2-list[i].g2)*frac);
		        b2[j]=list[i].b2+(int)((list[i+1].b2-list[i].b2)*frac);
		    }
		  }
		  
		  if (list[i].type==FLAT)
		  { for (int j=list[i].start;j<endblock;j++)
		    { r1[j]=list[i].r;
		      g1[j]=list[i].g;
		      b1[j]=list[i].b;
		      r2[j]=list[i].r2;
		      g2[j]=list[i].g2;
		      b2[j]=list[i].b2;
		    }
		  }
		}
	}
	
}
