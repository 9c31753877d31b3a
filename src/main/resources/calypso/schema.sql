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
-- The network's hosts (ProgressDialog) and servers (NetworkSetupDialog).
CREATE TABLE host_entry (id VARCHAR(64), address VARCHAR(256), name VARCHAR(128), version VARCHAR(32));
CREATE TABLE server_record (code VARCHAR(64), sequence INTEGER, location VARCHAR(256), modes VARCHAR(256), status INTEGER, address VARCHAR(256), stamp BIGINT, translation VARCHAR(256), kind VARCHAR(32), retries INTEGER);
-- Accounts and what they are given (RegistrationDialog).
CREATE TABLE account (id INTEGER PRIMARY KEY, name VARCHAR(128), password VARCHAR(128));
CREATE TABLE account_list (id VARCHAR(64), name VARCHAR(128));
CREATE TABLE account_group (id VARCHAR(64), name VARCHAR(128));
CREATE TABLE account_key (id VARCHAR(64), name VARCHAR(128));
CREATE TABLE account_list_member (account_id INTEGER, member_id VARCHAR(64));
CREATE TABLE account_group_member (account_id INTEGER, member_id VARCHAR(64));
CREATE TABLE account_key_member (account_id INTEGER, member_id VARCHAR(64));
CREATE TABLE account_list_entry (list_id VARCHAR(64), entry VARCHAR(256));
CREATE TABLE account_entry (account_id INTEGER, kind INTEGER, entry VARCHAR(256));
CREATE TABLE account_permission (account_id INTEGER, entry VARCHAR(256));
-- The kinds of nodes that upgrades are made for, and their nodes (UpgradeDialog).
CREATE TABLE proxy (name VARCHAR(128), type INTEGER);
CREATE TABLE proxy_node (name VARCHAR(128), id VARCHAR(64), type INTEGER);
