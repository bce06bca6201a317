/*
 * Kinds of event that a BannerEvents banner can announce.
 */
package com.solsanor.exerciseengine.utilities;

public enum EventType

{
    LevelUp, NewRecord

}
