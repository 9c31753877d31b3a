/*
 * Reads one directory's name and entries, or the list of all directories, through a query runner
 * with parameterised queries. A proxy built with an id holds an empty name and no entries until
 * load fills both; one built without an id uses id 0.
 */
package calypso.proxies;

import java.util.Arrays;
import java.util.Vector;

import calypso.DatabaseException;
import calypso.QueryRunner;

/**
 * A directory of the database's table directory(id, name) with its entries from
 * directory_entry(directory_id, entry).
 */
public class DirectoryProxy {
    private final QueryRunner runner;
    private int id;
    private String name = "";
    private Vector entries = new Vector(0);

    public DirectoryProxy(QueryRunner runner) {
        this.runner = runner;
    }

    public DirectoryProxy(QueryRunner runner, int id) {
        this.runner = runner;
        this.id = id;
    }

    /** The directories, each a row (name, id). */
    public Vector listDirectories() throws DatabaseException {
        return runner.queryRowsPrepared("SELECT name, id FROM directory ORDER BY name", new Object[0],
            new Vector(Arrays.asList("name", "id")));
    }

    public void load() throws DatabaseException {
        Object[] key = {Integer.valueOf(id)};
        Vector rows = runner.queryRowsPrepared("SELECT name FROM directory WHERE id = ?", key,
            new Vector(Arrays.asList("name")));
        // An unknown id gives an empty name rather than an error.
        name = rows.size() == 0 ? "" : (String) ((Vector) rows.get(0)).get(0);
        // Entries come back as the runner's row vectors, each holding one entry value, sorted by
        // entry.
        entries = runner.queryRowsPrepared("SELECT entry FROM directory_entry WHERE directory_id = ? ORDER BY entry",
            key, new Vector(Arrays.asList("entry")));
    }

    public String getName() {
        return name;
    }

    public Vector getEntries() {
        return entries;
    }
}
