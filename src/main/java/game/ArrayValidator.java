/*
 * Rejects single values and pairs outright and judges only whole key sequences, comparing the
 * count with qLength and then each key against expected at the same position.
 */
package game;

// Matches only a key array of the exact expected length whose keys equal the expected ones.

public final class ArrayValidator extends KeyMatcher 
{
    private int[] expected; private int length;

	ArrayValidator(String name, int descriptionId, int[] expected, int qLength) 
	{    
	    super(name, descriptionId);
	    // Lengths below 3 fail here; expected is stored as given and read at every index below
	    // qLength.
	    if (qLength < 3)
	    {
	        throw new IllegalArgumentException("Qlen must >= 3");    
	    }
	    this.expected = expected;
	    length = qLength;
	}
	
	@Override
	public final boolean acceptsValue(int value) 
	{
		return false;
	}

	@Override
	public final boolean acceptsPair(int value, int mirror) 
	{
		return false;
	}

	@Override
	public final boolean matches(int[] keys, int count) 
	{
	    if (count != length)
	    {
	        return false;
	    }
	    for (int index = 0; index < count; index++)
	    {
	        if (keys[index] != expected[index]) 
	        { return false; }
	    }
	    return true;
	}
}
