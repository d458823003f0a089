#!/bin/bash
# Stops what start.sh started (by recorded process id) and removes the throwaway PostgreSQL cluster.
RUN=/tmp/lotto-stubs
PG=$RUN/pg
BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
for name in lottery parse; do
  [ -f $RUN/$name.pid ] || continue
  pid=$(cat $RUN/$name.pid)
  kill $pid 2>/dev/null
  for i in $(seq 20); do kill -0 $pid 2>/dev/null || break; sleep 0.5; done
  rm -f $RUN/$name.pid
done
[ -f $PG/PG_VERSION ] && runuser -u postgres -- $BIN/pg_ctl -D $PG -m fast -w stop >/dev/null
rm -rf $PG
exit 0
