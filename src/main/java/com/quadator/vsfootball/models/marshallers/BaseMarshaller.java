package com.quadator.vsfootball.models.marshallers;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a means for converting between transfer objects and model objects
 */
public abstract class BaseMarshaller<T, TO> {
    /**
     * Converts a list of Transfer Objects into model objects
     * 
     * @param transferObjects A list of objects from the server
     * @return A list of model objects
     */
    public List<T> convert(List<TO> transferObjects) {
        // A new list in input order, holding one model object per transfer object; the single-item
        // convert does the work.
        List<T> modelObjects = new ArrayList<T>();
        
        for (TO transferObject : transferObjects) {
            modelObjects.add(convert(transferObject));
        }
        
        return modelObjects;
    }
    
    /**
     * Converts a single Transfer Objects into model objects
     * 
     * @param transferObject An object from the server
     * @return The model object
     */
    public abstract T convert(TO transferObject);
}
