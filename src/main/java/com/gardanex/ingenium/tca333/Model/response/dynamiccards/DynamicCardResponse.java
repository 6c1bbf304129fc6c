/*
 * Holds a list of cards one level down, inside the nested Result, reached through
 * getResult().getCard().
 */
package com.gardanex.ingenium.tca333.Model.response.dynamiccards;

import java.util.List;

public class DynamicCardResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Card> card;

        public List<Card> getCard() {
            return card;
        }
    }
}
