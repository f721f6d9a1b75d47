package com.quadator.vsfootball.models.marshallers;

import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.models.transfer.PlayTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that holds functionality for marshaling Play
 * 
 */
public class PlayMarshaller {
    /**
     * Marshals an Play from transfer object to model object
     * 
     * @param play
     * @return The marshaled model object
     */
    public static Play marshal(PlayTO play) {
        Play marshaledPlay = new Play();
        marshaledPlay.setImage(play.getImage());
        marshaledPlay.setPlayId(play.getPlayId());
        marshaledPlay.setPossession(play.getPossession());
        marshaledPlay.setPremium(play.getPremium());
        marshaledPlay.setTitle(play.getTitle());
        marshaledPlay.setType(play.getType());
        marshaledPlay.setProductid(play.getProductid());
        marshaledPlay.setProducttype(play.getProducttype());
        marshaledPlay.setPrice(play.getPrice());
        marshaledPlay.setFileSize(play.getFileSize());
        marshaledPlay.setVersion(play.getVersion());
        // Only the exact string "0" turns flipping off; any other value, null included, leaves the
        // play flippable.
        marshaledPlay.setCanFlip(!"0".equals(play.getCanFlip()));
        // The name is built from the id and version, e.g. play 12 at version 3 gives "12_3.jpg",
        // so each new version gets a new file name.
        marshaledPlay.setFileName(play.getPlayId() + "_" + play.getVersion() + ".jpg");
        marshaledPlay.setDescription(play.getDescription());
        
        return marshaledPlay;
    }
    
    /**
     * Marshals a list of Play from transfer object to model object
     * 
     * @param playTOs
     * @return List<Play> the marshaled model object
     */
    public static List<Play> marshal(List<PlayTO> playTOs) {
        List<Play> marshalledPlays = new ArrayList<Play>();
        
        for (PlayTO playTO : playTOs) {
            marshalledPlays.add(marshal(playTO));
        }
        
        return marshalledPlays;
    }
}
