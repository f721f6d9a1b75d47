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
     * @param Animation
     * @return The marshaled model object
     */
    public static Animation marshal(AnimationTO Animation) { 
        // Fields are copied one to one with no conversion, so a field added to both classes must
        // also be copied here or it keeps its default value.
        Animation marshaledAnimation = new Animation();
        marshaledAnimation.setImage(Animation.getImage());
        marshaledAnimation.setTier(Animation.getTier());
        marshaledAnimation.setId(Animation.getId());
        marshaledAnimation.setDuration(Animation.getDuration());
       
        marshaledAnimation.setVersion(Animation.getVersion());
        marshaledAnimation.setFileSize(Animation.getFileSize());
        
        return marshaledAnimation;
    }
    
    /**
     * Marshals a list of Animation from transfer object to model object
     * 
     * @param List<AnimationTO> Animations
     * @return List<Animation> the marshaled model object
     */
    public static List<Animation> marshal(List<AnimationTO> Animations) {
        // Returns a new list in input order, one Animation per entry; an empty input gives an
        // empty list.
        List<Animation> marshaledAnimations = new ArrayList<Animation>();
        
        for (AnimationTO Animation : Animations) {
            marshaledAnimations.add(marshal(Animation));
        }
        
        return marshaledAnimations;
    }
}
