/*
 * Growable array list whose out-of-range get returns null instead of throwing. Capacity starts at
 * 1 and grows by exactly one slot per add or insert when full, copying the stored elements each
 * time.
 */
package unnamed;

public final class ObjectList
{

    private int capacity = 1;

    private Object elements[];

    private int size;

    public ObjectList() {
        this.size = 0;
        elements = new Object[capacity];
    }

    /**
     * Reallocates to exactly minSize while keeping the first size elements. A request below size
     * is ignored, so trimToSize, which asks for exactly size, shrinks the array to size.
     */
    private synchronized void ensureCapacity(int minSize)
    {
        if(minSize < size)
            return;
        if(size > 0)
        {
            Object oldData[] = elements;
            elements = new Object[minSize];
            System.arraycopy(oldData, 0, elements, 0, size);
        } else
        {
            elements = new Object[minSize];
        }
        capacity = minSize;
    }

    public final void trimToSize()
    {
        ensureCapacity(size);
    }

    /**
     * Any exception is swallowed and reported as false.
     */
    public final synchronized boolean add(Object data) {
		try {
			if (this.size >= this.capacity) {
				this.ensureCapacity(this.capacity + 1);
			}
			this.elements[this.size] = data;
			this.size++;
			return true;
		} catch (Exception e) {
			return false;
		}
	}


    public final synchronized Object get(int idx)
    {
        if(idx >= 0 && idx < size)
            return elements[idx];
        else
            return null;
    }


    public final synchronized boolean insert(Object data, int idx)
    {
        try
        {
            if(size >= capacity)
                ensureCapacity(capacity + 1);
            int pos = idx;
            // An idx past the end appends. A negative idx makes arraycopy throw, so insert returns
            // false, possibly after capacity has already grown.
            if(idx > size)
                pos = size;
            System.arraycopy(elements, pos, elements, pos + 1, size - pos);
            elements[pos] = data;
            size++;
            
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    public final synchronized int indexOf(Object data)
    {
        int i = 0;
        do
        {
            if(i >= size)
                break;
            // Matching calls the stored element's equals, so a null element within size throws
            // NullPointerException here.
            if(elements[i].equals(data))
                return i;
            i++;
        } while(true);
        return -1;
    }

    public final synchronized void removeAt(int idx) {
		if (idx < 0 || idx >= this.size){
			return;
		}

		System.arraycopy(elements, idx + 1, elements, idx, size - idx - 1);
		this.size--;
		// Nulling the freed last slot drops the list's reference to the removed element.
		this.elements[this.size] = null;
		return;
	}

    public final synchronized void clear()
    {
        for(int i = 0; i < size; i++)
            elements[i] = null;

        size = 0;
    }

    public final int size()
    {
        return size;
    }
}
