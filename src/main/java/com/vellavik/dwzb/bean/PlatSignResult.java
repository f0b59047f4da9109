package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * Platform sign-in record; no field is read.
 */
public class PlatSignResult implements Serializable {

}
