-- Tables that the program's own queries read (EventLog, DirectoryProxy, DataRecord, SyncRecord).
CREATE TABLE event_log (name VARCHAR(64), event_time VARCHAR(32), source VARCHAR(128), message VARCHAR(1024));
CREATE TABLE directory (id INTEGER PRIMARY KEY, name VARCHAR(128));
CREATE TABLE directory_entry (directory_id INTEGER, entry VARCHAR(256));
CREATE TABLE record_field (code VARCHAR(64), field_name VARCHAR(128), field_value VARCHAR(256));
CREATE TABLE record_line (code VARCHAR(64), kind CHAR(1), line_no INTEGER, line_text VARCHAR(256));
CREATE TABLE record_detail (code VARCHAR(64), line_no INTEGER, col1 VARCHAR(64), col2 VARCHAR(64), col3 VARCHAR(64), row_type INTEGER, col4 VARCHAR(256));
CREATE TABLE sync_record (id VARCHAR(64) PRIMARY KEY, owner VARCHAR(128), record_value VARCHAR(256), record_type INTEGER, status INTEGER, updated VARCHAR(32));
CREATE TABLE sync_group (group_id VARCHAR(64) PRIMARY KEY, category INTEGER, field_count INTEGER, subcategory INTEGER);
CREATE TABLE sync_detail (record_id VARCHAR(64), line_no INTEGER, col1 VARCHAR(64), col2 VARCHAR(64), col3 VARCHAR(64), col4 VARCHAR(256));
