package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * Channel entry of the server login; no field is read.
 */
public class Channel implements Serializable {

}
