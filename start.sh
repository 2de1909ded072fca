#!/bin/bash
# Starts the stand-in for the app's server (stubs/server), then the app under Robolectric (Start.java).
cd "$(dirname "$0")"
python3 -m http.server 8765 --bind localhost -d stubs/server > /dev/null 2>&1 &
trap 'kill $!' EXIT
sleep 1
mvn -q test -Dtest=Start
