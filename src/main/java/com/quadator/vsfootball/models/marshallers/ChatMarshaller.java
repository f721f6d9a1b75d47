package com.quadator.vsfootball.models.marshallers;

import android.util.Log;

import com.quadator.vsfootball.models.Chat;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.PlayerType;
import com.quadator.vsfootball.models.transfer.ChatTO;
import com.quadator.vsfootball.utils.GameLogic;
import com.quadator.vsfootball.utils.GameLogicException;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that holds functionality for marshaling chat
 * 
 */
public class ChatMarshaller {

    /**
     * Marshals an chat from transfer object to model object
     * 
     * @param chatTO
     * @return The marshaled model object
     */
    public static Chat marshal(ChatTO chatTO) {
        Chat chat = new Chat();

        // A chat counts as the user's own when its team name field equals the user's guid; that
        // team name must not be null.
        if (chatTO.getTeamname().equals(ModelContext.getInstance().getGuid())) {
            chat.setWho(true);
        } else {
            chat.setWho(false);
        }

        try {
            // The user's side in the current game picks the shown name: the user's own messages
            // take the user's player's team name, and the rest take the opponent's.
            if (PlayerType.PLAYER1.equals(GameLogic.getUserPlayerType(ModelContext.getInstance()
                    .getGuid(), ModelContext.getInstance().getCurrentSelectedGame()))) {
                if (chat.isWho()) {
                    chat.setName(ModelContext.getInstance().getCurrentSelectedGame().getPlayer1()
                            .getTeamName());

                }else {
                    chat.setName(ModelContext.getInstance().getCurrentSelectedGame().getPlayer2()
                            .getTeamName());
                }
            } else {
                if (chat.isWho()) {
                    chat.setName(ModelContext.getInstance().getCurrentSelectedGame().getPlayer2()
                            .getTeamName());
                }else {
                    chat.setName(ModelContext.getInstance().getCurrentSelectedGame().getPlayer1()
                            .getTeamName());
                }
            }
        } catch (GameLogicException e) {
            // If the user's player type can't be found, the error is only logged and the chat is
            // returned with no name set.
            Log.e("GameLogicException", e.toString());
        }
        chat.setText(chatTO.getText());
        chat.setTime(chatTO.getTimepassed());

        return chat;
    }

    /**
     * Marshals a list of chat from transfer object to model object
     * 
     * @param chatTOs
     * @return List<chat> the marshaled model object
     */
    public static List<Chat> marshal(List<ChatTO> chatTOs) {
        List<Chat> chats = new ArrayList<Chat>();

        // Newest entries come last, so the list is built in reverse order
        for(int i=0;i<chatTOs.size();i++){
            
            // The index size - i - 1 walks the source backwards, e.g. three entries are read at
            // indices 2, 1, 0.
            chats.add(marshal(chatTOs.get(chatTOs.size() - i - 1)));
        }

        return chats;
    }

}
