/*
 * Keeps workspaces and their folders and maps in two SQLite tables, through one process-wide
 * helper that init replaces and getSingleton returns; getSingleton gives null until init has run.
 * Map rows point to their workspace through workSpaceIdentifier and to their parent folder through
 * parentIdentifier. No tree is stored as such: it is rebuilt on read with one child query per row.
 * Reads come back in insertion order by rowid, and every write builds its ContentValues from the
 * model through the matching values helper.
 */
package com.ixlarel.mindmapping.model.NewModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The current generation's storage: workspaces and the folders and maps inside them, in SQLite.
 * The application hands it its context once at start.
 */
public class Converter extends SQLiteOpenHelper {
    private static final String DB_NAME = "mindmapping.db";
    private static final String WORKSPACE = "workspace";
    private static final String MAP = "map";
    /**
     * queryMaps reads columns by position in exactly this order, so this array and those
     * getString/getInt indexes must change together.
     */
    private static final String[] MAP_COLUMNS = {"identifier", "workSpaceIdentifier", "parentIdentifier",
            "name", "type", "expanded", "style", "layout"};
    /**
     * Shared instance; null until init first runs.
     */
    private static Converter singleton;

    private Converter(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /** Opens the store of this application context. */
    public static synchronized void init(Context context) {
        // A second init closes the previous helper before replacing it.
        if (singleton != null) {
            singleton.close();
        }
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held by the static field.
        singleton = new Converter(context.getApplicationContext());
    }

    public static synchronized Converter getSingleton() {
        return singleton;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // identifier is UNIQUE in both tables; inserting a duplicate makes SQLiteDatabase.insert
        // log the error and return -1 instead of throwing.
        db.execSQL("CREATE TABLE workspace (identifier TEXT UNIQUE, name TEXT, time TEXT, fileUrl TEXT)");
        db.execSQL("CREATE TABLE map (identifier TEXT UNIQUE, workSpaceIdentifier TEXT, parentIdentifier TEXT,"
                + " name TEXT, type INTEGER, expanded INTEGER, style INTEGER, layout INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every workspace, in the order they were saved. */
    public List<WorkspaceModel> findAllWorkSpace() {
        List<WorkspaceModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(WORKSPACE, new String[]{"identifier", "name", "time", "fileUrl"},
                null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            WorkspaceModel model = new WorkspaceModel();
            model.setIdentifier(cursor.getString(0));
            model.setName(cursor.getString(1));
            model.setTime(cursor.getString(2));
            model.setFileUrl(cursor.getString(3));
            list.add(model);
        }
        cursor.close();
        return list;
    }

    public void saveWorkSpace(WorkspaceModel model) {
        getWritableDatabase().insert(WORKSPACE, null, values(model));
    }

    public void upWorkSpace(WorkspaceModel model) {
        // Matches by identifier; when no row has it, nothing changes and no row is added.
        getWritableDatabase().update(WORKSPACE, values(model), "identifier = ?", new String[]{model.getIdentifier()});
    }

    public void deleteWorkSpace(WorkspaceModel model) {
        deleteWorkSpace(model.getIdentifier());
    }

    /** Removes the workspace and every folder and map in it. */
    public void deleteWorkSpace(String identifier) {
        SQLiteDatabase db = getWritableDatabase();
        // Two separate statements, map rows first and then the workspace row.
        db.delete(MAP, "workSpaceIdentifier = ?", new String[]{identifier});
        db.delete(WORKSPACE, "identifier = ?", new String[]{identifier});
    }

    /** Removes every workspace; their maps stay. */
    public void removeAllWorkSpace() {
        getWritableDatabase().delete(WORKSPACE, null, null);
    }

    /** Puts every folder and map into the workspace. */
    public void update3(String workSpaceIdentifier) {
        ContentValues values = new ContentValues();
        values.put("workSpaceIdentifier", workSpaceIdentifier);
        // With no where clause, every map row in the table is moved, whatever workspace it held
        // before.
        getWritableDatabase().update(MAP, values, null, null);
    }

    /** Every folder and map of the workspace, in the order they were saved. */
    public List<MapModel> findAllMap(String workSpaceIdentifier) {
        return queryMaps("workSpaceIdentifier = ?", new String[]{workSpaceIdentifier});
    }

    /** The folder or map with this identifier, or null. */
    public MapModel findMap(String identifier) {
        List<MapModel> maps = queryMaps("identifier = ?", new String[]{identifier});
        // UNIQUE on identifier keeps this to at most one row.
        return maps.isEmpty() ? null : maps.get(0);
    }

    public void saveMap(MapModel model) {
        getWritableDatabase().insert(MAP, null, values(model));
    }

    public void upMap(MapModel model) {
        getWritableDatabase().update(MAP, values(model), "identifier = ?", new String[]{model.getIdentifier()});
    }

    /** Removes the row and everything under it. */
    public void deleteMap(String identifier) {
        // Children are removed depth first, before the row itself: folder A holding folder B,
        // which holds map C, deletes C, then B, then A.
        for (MapModel child : queryMaps("parentIdentifier = ?", new String[]{identifier})) {
            deleteMap(child.getIdentifier());
        }
        getWritableDatabase().delete(MAP, "identifier = ?", new String[]{identifier});
    }

    /** The workspace's maps, folders left out, as one flat list. */
    public List<MapModel> getMapsByWorkSpace4Grid(String workSpaceIdentifier) {
        // type = 1 keeps maps and drops folders (type 0).
        return queryMaps("workSpaceIdentifier = ? AND type = 1", new String[]{workSpaceIdentifier});
    }

    /** The workspace's top-level rows, each with mapModels filled down the tree. */
    public List<MapModel> getMapsByWorkSpace4List(String workSpaceIdentifier) {
        // A top-level row has a parentIdentifier that is either null or empty; saveMap stores
        // whatever the model carries, so both forms are accepted.
        List<MapModel> top = queryMaps("workSpaceIdentifier = ? AND (parentIdentifier IS NULL OR parentIdentifier = '')",
                new String[]{workSpaceIdentifier});
        for (MapModel model : top) {
            // Child lookups match on parentIdentifier alone, not on workspace.
            fillChildren(model);
        }
        return top;
    }

    private void fillChildren(MapModel parent) {
        // Each child's subtree is filled before the child is added, so the result nests to any
        // depth; this runs one query per row.
        for (MapModel child : queryMaps("parentIdentifier = ?", new String[]{parent.getIdentifier()})) {
            fillChildren(child);
            parent.getMapModels().add(child);
        }
    }

    private List<MapModel> queryMaps(String selection, String[] args) {
        List<MapModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(MAP, MAP_COLUMNS, selection, args, null, null, "rowid");
        while (cursor.moveToNext()) {
            MapModel model = new MapModel();
            model.setIdentifier(cursor.getString(0));
            model.setWorkSpaceIdentifier(cursor.getString(1));
            model.setParentIdentifier(cursor.getString(2));
            model.setName(cursor.getString(3));
            model.setType(cursor.getInt(4));
            // Stored as 1 or 0; any value other than 1 reads as false.
            model.setExpanded(cursor.getInt(5) == 1);
            model.setStyle(cursor.getInt(6));
            model.setLayout(cursor.getInt(7));
            list.add(model);
        }
        cursor.close();
        return list;
    }

    /**
     * Also used by upWorkSpace, so an update rewrites all four columns from the model.
     */
    private static ContentValues values(WorkspaceModel model) {
        ContentValues values = new ContentValues();
        values.put("identifier", model.getIdentifier());
        values.put("name", model.getName());
        values.put("time", model.getTime());
        values.put("fileUrl", model.getFileUrl());
        return values;
    }

    /**
     * Writes exactly the eight stored columns named in MAP_COLUMNS; updates rewrite all of them
     * from the model.
     */
    private static ContentValues values(MapModel model) {
        ContentValues values = new ContentValues();
        values.put("identifier", model.getIdentifier());
        values.put("workSpaceIdentifier", model.getWorkSpaceIdentifier());
        values.put("parentIdentifier", model.getParentIdentifier());
        values.put("name", model.getName());
        values.put("type", model.getType());
        values.put("expanded", model.isExpanded() ? 1 : 0);
        values.put("style", model.getStyle());
        values.put("layout", model.getLayout());
        return values;
    }
}
