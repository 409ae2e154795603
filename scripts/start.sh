#!/bin/bash
# Starts the app under Robolectric, its host here: builds it, starts the stand-in servers of
# stubs/ (app backend and EMMA), launches the launcher activity and lets it move on, then writes
# a PNG of the screen in front (target/start/screen.png) and prints its visible texts.
# Usage: [EMMA_CAMPAIGNS=file] scripts/start.sh [home]   (home: go through the tutorial to Home)
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B -ntp -q test-compile
mvn -B -ntp -q dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt
python3 stubs/backend/server.py > target/backend.log 2>&1 &
BACKEND=$!
rm -f target/emma-received.log
python3 stubs/emma/server.py --log target/emma-received.log > target/emma.log 2>&1 &
EMMA=$!
trap 'kill $BACKEND $EMMA 2>/dev/null' EXIT
sleep 1
# EMMA_CAMPAIGNS=<file>: in-app campaigns for the EMMA stand-in to serve, one JSON object a line.
if [ -n "${EMMA_CAMPAIGNS:-}" ]; then
  python3 -c 'import sys, urllib.request
for line in open(sys.argv[1]):
    line.strip() and urllib.request.urlopen("http://localhost:8765/campaigns", line.encode())' "$EMMA_CAMPAIGNS"
fi
java -Dstart.until="${1:-}" -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" \
  org.junit.runner.JUnitCore brabera.com.brabera.start.StartApp | grep -v '^\(JUnit version\|\.\|Time: \|OK (1 test)\)$'
