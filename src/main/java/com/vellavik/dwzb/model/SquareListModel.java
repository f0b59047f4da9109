package com.vellavik.dwzb.model;

import java.io.Serializable;
import java.util.List;

/**
 * Square columns and the rooms of the current one.
 */
public class SquareListModel implements Serializable {

    private List<ColumnModel> columns;
    private List<AnchorRoomModel> columnList;

    public List<ColumnModel> getColumns() {
        return columns;
    }

    public List<AnchorRoomModel> getColumnList() {
        return columnList;
    }
}
