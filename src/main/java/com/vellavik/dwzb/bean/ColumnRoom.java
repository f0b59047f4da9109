package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * Special recommend of the index list; no field is read.
 */
public class ColumnRoom implements Serializable {

}
