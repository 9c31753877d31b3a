package calypso;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Scanner;

/**
 * Test helper: the program's DatabaseConnection on an in-memory H2 database with the shipped
 * schema. Its own connect() cannot reach a database here (the driver's name is hidden), so the
 * JDBC connection is set into it as connect() would have.
 */
class TestDatabase {
    static int count;

    static DatabaseConnection open() throws Exception {
        Connection jdbc = DriverManager.getConnection("jdbc:h2:mem:test" + (count++) + ";DB_CLOSE_DELAY=-1");
        try (Scanner sql = new Scanner(new InputStreamReader(
                TestDatabase.class.getResourceAsStream("/calypso/schema.sql"), "UTF-8")).useDelimiter(";");
             Statement statement = jdbc.createStatement()) {
            while (sql.hasNext()) {
                String text = sql.next().replaceAll("--.*", "").trim();
                if (text.length() > 0) {
                    statement.execute(text);
                }
            }
        }
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        DatabaseConnection db = (DatabaseConnection) unsafe.getClass()
            .getMethod("allocateInstance", Class.class).invoke(unsafe, DatabaseConnection.class);
        set(db, "connection", jdbc);
        set(db, "autoCommit", Boolean.TRUE);
        set(db, "maxRetries", 3);
        set(db, "retryErrorCodeA", -2);
        set(db, "retryErrorCodeB", -3);
        return db;
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = DatabaseConnection.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
