-- Datenbank des TrackingServers (TrackingRawDataDB): Schema und Login root@localhost
CREATE DATABASE IF NOT EXISTS rfid;
USE rfid;

CREATE TABLE IF NOT EXISTS rfid_location (
  rfid_location_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  tag_id CHAR(8) NOT NULL,
  date_time DATETIME NOT NULL,
  date_time_millisecs INT NOT NULL,
  node_1 INT NOT NULL,
  node_2 INT NOT NULL,
  node_sharpened INT NULL,
  left_by_slide BOOLEAN NULL
);

-- Passwort aus TrackingRawDataDB.PASS fuer TCP, der Socket-Login des Servers bleibt
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('<DB_PASSWORD>');
