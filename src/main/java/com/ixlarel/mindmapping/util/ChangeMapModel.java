package com.ixlarel.mindmapping.util;

import com.ixlarel.mindmapping.model.NewModel.MapModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens a workspace's tree into the rows a list shows: each row, then, when it is expanded, its
 * children one layer deeper.
 */
public class ChangeMapModel {
    private final List<MapModel> changeMapModels = new ArrayList<>();

    public void changeMaps(List<MapModel> maps, MapModel parent) {
        for (MapModel model : maps) {
            if (parent != null) {
                model.setLayer(parent.getLayer() + 1);
            }
            changeMapModels.add(model);
            if (model.isExpanded()) {
                changeMaps(model.getMapModels(), model);
            }
        }
    }

    public List<MapModel> getChangeMapModels() {
        return changeMapModels;
    }
}
