/*
 * add, subtract and copyFrom change this vector in place, one component at a time, and keep no
 * reference to the argument; construction and reset set all three components to zero.
 */
package unnamed;

/**
 * Three-component integer vector.
 */
public final class Vector3 {
    public int x;
    public int y;
    public int z;

    public final void reset()
    {
        x = 0;
        y = 0;
        z = 0;
    }

    public Vector3()
    {
        reset();
    }
    
    public final void copyFrom(Vector3 vector)
    {
        x = vector.x;
        y = vector.y;
        z = vector.z;
    }

    public final void add(Vector3 vector)
    {
        x += vector.x;
        y += vector.y;
        z += vector.z;
    }
    
    public final void subtract(Vector3 vector)
    {
        x -= vector.x;
        y -= vector.y;
        z -= vector.z;
    }
    
}
