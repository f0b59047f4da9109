package com.vellavik.dwzb.model;

import java.io.Serializable;

/**
 * Sofa of the room entry; no field is read.
 */
public class SofaModel implements Serializable {

}
