/*
 * Event type with no fields or methods; only its class identity carries meaning.
 */
package com.renmerel.activitys.core.event;

import b.h_2;

@h_2
public final class UpdateProfileEvent {
}
