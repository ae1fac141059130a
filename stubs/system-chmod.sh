#!/bin/sh
# STAND-IN for the device's /system/bin/chmod, which SqliteInstaller runs on the installed sqlite3:
# links it to this machine's chmod. Needs root.
set -e
mkdir -p /system/bin
ln -sf "$(command -v chmod)" /system/bin/chmod
