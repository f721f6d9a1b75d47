/*
 * Checked exception for game-state lookups that cannot be resolved, such as a session id matching
 * neither player or both; each constructor passes straight to Exception.
 */
package com.quadator.vsfootball.utils;

public class GameLogicException extends Exception {

    private static final long serialVersionUID = 1L;
    
    public GameLogicException() {
        
    }
    
    public GameLogicException(String message, Throwable cause) {
        super(message, cause);
    }

    public GameLogicException(String message) {
        super(message);
    }

    public GameLogicException(Throwable cause) {
        super(cause);
    }

}
