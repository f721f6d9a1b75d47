/*
 * Lists the opponents from a stats answer, filled by Gson from the Opponents key. Each entry
 * compares and hashes by guid alone, so sets and maps keep one entry per guid.
 */
package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StatsOpponentsResult extends ResponseResult {

    @SerializedName("Opponents")
    private List<Oppontent> opponents = new ArrayList<Oppontent>();

    public List<Oppontent> getOpponents() {
        return opponents;
    }

    public void setOpponents(List<Oppontent> opponents) {
        this.opponents = opponents;
    }

    /**
     * A player the user has played against. Two entries are the same opponent when their guids
     * match.
     */
    public static class Oppontent {
        @SerializedName("Guid")
        private String guid;

        @SerializedName("Email")
        private String email;

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof rejects null, so equals(null) returns false, and it also accepts
            // subclasses of Oppontent.
            if (!(o instanceof Oppontent)) {
                return false;
            }
            Oppontent other = (Oppontent) o;
            // Email is ignored, so entries with guid "a" and emails "x" and "y" are equal. Two
            // null guids are equal; a null guid never equals a non-null one.
            return guid == null ? other.guid == null : guid.equals(other.guid);
        }

        @Override
        public int hashCode() {
            // Hashes only the guid, using 0 for null, so equal entries always share a hash, as
            // equals requires.
            return guid == null ? 0 : guid.hashCode();
        }
    }
}
