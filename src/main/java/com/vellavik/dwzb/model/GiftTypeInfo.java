package com.vellavik.dwzb.model;

import java.io.Serializable;

/**
 * Prize type of the room entry; no field is read.
 */
public class GiftTypeInfo implements Serializable {

}
