package calypso;

import calypso.Network.NetworkClient;

import java.util.Arrays;
import java.util.Vector;

/**
 * Creates an account (table account(id, name, password)) with its lists, groups and keys
 * (account_list_member, account_group_member, account_key_member: account_id, member_id),
 * its entries (account_entry(account_id, kind, entry)) and its permissions
 * (account_permission(account_id, entry)). The entries of a list are in account_list_entry(list_id, entry).
 */
public class AccountRequest {
    public DatabaseSession database;
    /** Set when the account could not be written. */
    public boolean aborted = false;
    private final NetworkClient session;
    private int accountId = 0;
    private String name;
    private String password;
    private Vector listKeys = new Vector(0);
    private Vector listValues = new Vector(0);
    private Vector groupValues = new Vector(0);
    private Vector memberValues = new Vector(0);
    private Vector selectedNames = new Vector(0);
    private Vector selectedValues = new Vector(0);
    private Vector selectedGroups = new Vector(0);
    private Vector selectedMembers = new Vector(0);

    public AccountRequest(DatabaseSession database, NetworkClient session) {
        this.database = database;
        this.session = session;
    }

    /** The accounts, each a row (name, id). */
    public Vector fetchAccounts() throws CalypsoException {
        try {
            return database.queryRows("SELECT name, id FROM account ORDER BY name", new Vector(Arrays.asList("name", "id")));
        } catch (DatabaseException | RuntimeException e) {
            throw new CalypsoException(e.getMessage());
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setListKeys(Vector listKeys) {
        this.listKeys = listKeys;
    }

    public void setListValues(Vector listValues) {
        this.listValues = listValues;
    }

    public void setGroupValues(Vector groupValues) {
        this.groupValues = groupValues;
    }

    public void setMemberValues(Vector memberValues) {
        this.memberValues = memberValues;
    }

    public void setSelectedNames(Vector selectedNames) {
        this.selectedNames = selectedNames;
    }

    /** The ids of the lists picked. */
    public void setSelectedValues(Vector selectedValues) {
        this.selectedValues = selectedValues;
    }

    /** The ids of the groups picked. */
    public void setSelectedGroups(Vector selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    /** The ids of the keys picked. */
    public void setSelectedMembers(Vector selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    /** Writes the account under the next free id. */
    public boolean create() throws CalypsoException {
        try {
            Vector max = database.queryRows("SELECT COALESCE(MAX(id), 0) AS n FROM account", new Vector(Arrays.asList("n")));
            accountId = Integer.parseInt(((Vector) max.get(0)).get(0).toString()) + 1;
            return database.executePrepared("INSERT INTO account (id, name, password) VALUES (?, ?, ?)",
                new Object[] {Integer.valueOf(accountId), name, password});
        } catch (DatabaseException | RuntimeException e) {
            aborted = true;
            throw new CalypsoException(e.getMessage());
        }
    }

    /** Makes the account a member of the lists, groups and keys picked. */
    public boolean addDefaults() throws CalypsoException {
        return addMembers("account_list_member", selectedValues) && addMembers("account_group_member", selectedGroups)
            && addMembers("account_key_member", selectedMembers);
    }

    private boolean addMembers(String table, Vector ids) throws CalypsoException {
        try {
            for (int i = 0; i < ids.size(); i++) {
                database.executePrepared("INSERT INTO " + table + " (account_id, member_id) VALUES (?, ?)",
                    new Object[] {Integer.valueOf(accountId), ids.get(i)});
            }
            return true;
        } catch (DatabaseException e) {
            throw new CalypsoException(e.getMessage());
        }
    }

    /** The entries of the lists picked. */
    public Vector getEntries() throws CalypsoException {
        Vector entries = new Vector(0);
        try {
            for (int i = 0; i < selectedValues.size(); i++) {
                entries.addAll(database.queryRowsPrepared("SELECT entry FROM account_list_entry WHERE list_id = ?",
                    new Object[] {selectedValues.get(i)}, new Vector(Arrays.asList("entry"))));
            }
        } catch (DatabaseException e) {
            throw new CalypsoException(e.getMessage());
        }
        return entries;
    }

    /** Gives the account the entries, of the given kind. */
    public boolean addEntries(int kind, Vector entries) throws CalypsoException {
        try {
            for (int i = 0; i < entries.size(); i++) {
                database.executePrepared("INSERT INTO account_entry (account_id, kind, entry) VALUES (?, ?, ?)",
                    new Object[] {Integer.valueOf(accountId), Integer.valueOf(kind), entries.get(i).toString()});
            }
            return true;
        } catch (DatabaseException e) {
            throw new CalypsoException(e.getMessage());
        }
    }

    /** Grants the account the entries when the permissions were changed and saved; changed but unsaved fails. */
    public boolean applyPermissions(Vector entries, boolean changed, boolean saved) throws CalypsoException {
        if (!changed) {
            return true;
        }
        if (!saved) {
            return false;
        }
        try {
            for (int i = 0; i < entries.size(); i++) {
                database.executePrepared("INSERT INTO account_permission (account_id, entry) VALUES (?, ?)",
                    new Object[] {Integer.valueOf(accountId), entries.get(i).toString()});
            }
            return true;
        } catch (DatabaseException e) {
            throw new CalypsoException(e.getMessage());
        }
    }

    public int getAccountId() {
        return accountId;
    }
}
