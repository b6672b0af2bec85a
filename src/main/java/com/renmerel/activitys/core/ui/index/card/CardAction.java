/*
 * Defines the actions a card can emit; the private constructor keeps every subclass nested here,
 * and the only one is a click carrying the selection state after the toggle.
 */
package com.renmerel.activitys.core.ui.index.card;

import com.renmerel.activitys.core.arch.Action;

public abstract class CardAction implements Action {

    /**
     * Private, so no class outside this one can extend it.
     */
    private CardAction() {
    }

    public static final class ClickCardAction extends CardAction {
        private final boolean checked;

        public ClickCardAction(boolean checked) {
            super();
            this.checked = checked;
        }

        public final boolean getChecked() {
            return checked;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ClickCardAction) {
                    ClickCardAction other = (ClickCardAction) obj;
                    // Two click actions are equal exactly when their checked flags match.
                    if (checked == other.checked) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Maps the flag to 1 or 0, which matches equals because the flag is the only compared
            // field.
            return checked ? 1 : 0;
        }

        @Override
        public String toString() {
            return "ClickCardAction(checked=" + checked + ")";
        }
    }
}
