/*
 * Response payload holding chat entries from the JSON key "Chatlist". Unlike the id results, this
 * list has no initial value and is null unless set.
 */
package com.quadator.vsfootball.net.response;

import com.quadator.vsfootball.models.transfer.ChatTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatResult extends ResponseResult {
    @SerializedName("Chatlist")
    private List<ChatTO> chatTOs;

    public List<ChatTO> getChatTOs() {
        return chatTOs;
    }

    public void setChatTOs(List<ChatTO> chatTOs) {
        this.chatTOs = chatTOs;
    }
}
