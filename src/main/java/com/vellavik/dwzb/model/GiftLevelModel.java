package com.vellavik.dwzb.model;

import java.io.Serializable;

/**
 * Gift level of the room entry; no field is read.
 */
public class GiftLevelModel implements Serializable {

}
