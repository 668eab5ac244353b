/*
 * Forwards a position and an action code to the CardViewFragment supplied at construction, through
 * its actionTakenChangeView method.
 */
package com.milavia.jodi365.helper;

import com.milavia.jodi365.BrowseNew.CardViewFragment;

public class ActionConfirmation {
    CardViewFragment card;
    public ActionConfirmation(CardViewFragment cardViewFragment){
        card = cardViewFragment;
    }

    public void takeActionCallback(int position, int action) {
        card.actionTakenChangeView(position, action);
    }
}
