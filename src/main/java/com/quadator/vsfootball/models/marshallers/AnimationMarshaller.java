package com.quadator.vsfootball.models.marshallers;

import com.quadator.vsfootball.models.Animation;
import com.quadator.vsfootball.models.transfer.AnimationTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that holds functionality for marshaling Animation
 * 
 */
public class AnimationMarshaller {
    /**
     * Marshals an Animation from transfer object to model object
     * 
     * @param animationTO
     * @return The marshaled model object
     */
    public static Animation marshal(AnimationTO animationTO) { 
        // Fields are copied one to one with no conversion, so a field added to both classes must
        // also be copied here or it keeps its default value.
        Animation marshaledAnimation = new Animation();
        marshaledAnimation.setImage(animationTO.getImage());
        marshaledAnimation.setTier(animationTO.getTier());
        marshaledAnimation.setId(animationTO.getId());
        marshaledAnimation.setDuration(animationTO.getDuration());
       
        marshaledAnimation.setVersion(animationTO.getVersion());
        marshaledAnimation.setFileSize(animationTO.getFileSize());
        
        return marshaledAnimation;
    }
    
    /**
     * Marshals a list of Animation from transfer object to model object
     * 
     * @param List<AnimationTO> animationTOs
     * @return List<Animation> the marshaled model object
     */
    public static List<Animation> marshal(List<AnimationTO> animationTOs) {
        // Returns a new list in input order, one Animation per entry; an empty input gives an
        // empty list.
        List<Animation> marshaledAnimations = new ArrayList<Animation>();
        
        for (AnimationTO animationTO : animationTOs) {
            marshaledAnimations.add(marshal(animationTO));
        }
        
        return marshaledAnimations;
    }
}
