package com.fenlebex.hyperspace;

// Structure to contain a vector (x,y,z) or a 3D point (x,y,z)
public class Vector
{
	/**
	 * Normalise(int...) and both CrossProduct overloads return this one instance. The next call
	 * overwrites it, so copy with new Vector(v) to keep a result.
	 */
	static Vector shared	= new Vector();
	
	public int x, y, z;
    public long lx, ly, lz;
    
    public Vector( int px, int py, int pz )
	{
		x = px;
		y = py;
		z = pz;
	}
	
    public Vector( Vector vold )
    {
    	x = vold.x;
    	y = vold.y;
    	z = vold.z;
    }
    
    public Vector()
    {
    }
    
    // create a new normalised vector
    public static Vector Normalise( int vx, int vy, int vz )
    {
    	// Components are 16.16 fixed point (65536 = 1.0). Dividing the raw values by the float
    	// length gives a fixed-point unit vector, e.g. (3,4,0)·65536 becomes (39321, 52428, 0).
    	float fx = (float) (vx / 65536.0);
    	float fy = (float) (vy / 65536.0);
    	float fz = (float) (vz / 65536.0);
    	
    	float len = (float) Math.sqrt( (fx * fx) + (fy * fy) + (fz * fz) );
    	
    	shared.x = (int)(vx / len);
    	shared.y = (int)(vy / len);
    	shared.z = (int)(vz / len);
    	
    	return shared;
    }
    
    // normalise the vector
    public void Normalise()
    {
    	float fx = x / 65536.0f;
    	float fy = y / 65536.0f;
    	float fz = z / 65536.0f;
    	
    	float len = (float) Math.sqrt( (fx * fx) + (fy * fy) + (fz * fz) );
    	
    	// A zero vector gives len 0 and 0/0 = NaN, which casts to 0, so it stays zero.
    	x = (int)(x / len);
    	y = (int)(y / len);
    	z = (int)(z / len);
    }

    // calculate the dot product of two vectors
    public static int DotProduct( Vector p1, Vector p2 )
    {
    	int result = 0;
    	// Long products keep the fixed-point multiply from overflowing int before scaling back by
    	// 65536.
    	result  = (int)((long)p1.x * p2.x / 65536);
    	result += (int)((long)p1.y * p2.y / 65536);
    	result += (int)((long)p1.z * p2.z / 65536);
		return result;
    }
    
    // copy the components into the long fields
    public void updateLongs()
    {
    	lx = x;
    	ly = y;
    	lz = z;
    }
    
    // calculate the cross product of two vectors, make it clean to not overflow
    public static Vector CrossProduct( Vector p1, Vector p2 )
    {
    	// Writes the long fields of both inputs.
    	p1.updateLongs();
    	p2.updateLongs();
    	
    	shared.x = (int)((p1.ly * p2.lz - p1.lz * p2.ly) / 65536);
    	shared.y = (int)((p1.lz * p2.lx - p1.lx * p2.lz) / 65536);
    	shared.z = (int)((p1.lx * p2.ly - p1.ly * p2.lx) / 65536);
    	// The result is always normalised, so only the direction of the cross product is kept.
    	shared.Normalise();
    	
    	return shared;
    }
    
    // calculate the cross product of two vectors, make it clean to not overflow
    public static Vector CrossProduct( int p1x, int p1y, int p1z, int p2x, int p2y, int p2z )
    {
    	long lp1x = p1x;
    	long lp1y = p1y;
    	long lp1z = p1z;
    	long lp2x = p2x;
    	long lp2y = p2y;
    	long lp2z = p2z;
    	
    	shared.x = (int)((lp1y * lp2z - lp1z * lp2y) / 65536);
    	shared.y = (int)((lp1z * lp2x - lp1x * lp2z) / 65536);
    	shared.z = (int)((lp1x * lp2y - lp1y * lp2x) / 65536);
    	shared.Normalise();
    	
    	return shared;
    }
}
