/*
 * An empty type with no fields or methods, used in the shown code as the payload type of
 * CallParams.
 */
package com.renmerel.activitys.core.ui.browser.bridge;

public final class Payload {
}
