#!/bin/bash
# Brings up the local servers the app calls: a throwaway PostgreSQL (5433), parse-server (1337, seeds its
# Configuration) and the lottery data stand-in (8089, used as HTTP proxy). PIDs and logs go to $RUN.
set -e
STUBS=$(cd "$(dirname "$0")" && pwd)
RUN=/tmp/lotto-stubs
PG=$RUN/pg
BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
pg() { runuser -u postgres -- "$BIN/$1" "${@:2}"; }
mkdir -p $RUN

if [ ! -f $PG/PG_VERSION ]; then
  mkdir -p $PG && chown postgres $PG
  touch $RUN/pg.log && chown postgres $RUN/pg.log
  pg initdb -D $PG --auth=trust >$RUN/initdb.log
  pg pg_ctl -D $PG -l $RUN/pg.log -o "-p 5433 -k $PG -c listen_addresses=127.0.0.1" -w start >/dev/null
  pg createuser -h $PG -p 5433 parse
  pg createdb -h $PG -p 5433 -O parse parse
elif ! pg pg_ctl -D $PG status >/dev/null; then
  pg pg_ctl -D $PG -l $RUN/pg.log -o "-p 5433 -k $PG -c listen_addresses=127.0.0.1" -w start >/dev/null
fi

# up NAME CMD...: start CMD in the background unless its recorded process is still alive
up() {
  if [ -f $RUN/$1.pid ] && kill -0 "$(cat $RUN/$1.pid)" 2>/dev/null; then return; fi
  nohup "${@:2}" >$RUN/$1.log 2>&1 &
  echo $! >$RUN/$1.pid
}
# wait_for NAME CMD...: wait until CMD succeeds, failing when NAME's process dies or after 2 minutes
wait_for() {
  for i in $(seq 120); do
    "${@:2}" >/dev/null 2>&1 && return
    kill -0 "$(cat $RUN/$1.pid)" 2>/dev/null || break
    sleep 1
  done
  echo "$1 did not come up, see $RUN/$1.log" >&2; tail -20 $RUN/$1.log >&2; exit 1
}

[ -d $STUBS/parse/node_modules ] || (cd $STUBS/parse && npm ci --no-audit --no-fund >$RUN/npm.log 2>&1)
(cd $STUBS/parse && up parse node index.js)
(cd $STUBS && up lottery java server/LotteryDataServer.java 8089 server/draws.txt)

configured() {
  curl -sf -G http://127.0.0.1:1337/parse/classes/Configuration \
    -H 'X-Parse-Application-Id: YOUR_PARSE_APPLICATION_ID' -H 'X-Parse-Client-Key: YOUR_PARSE_CLIENT_KEY' \
    --data-urlencode 'where={"packageName":"com.renronor.lotto.fl"}' | grep -q appConfiguration
}
wait_for parse configured
wait_for lottery curl -sf -o /dev/null -x http://127.0.0.1:8089 http://www.lottostrategies.com/payouts/FL1.png
echo "servers up: parse http://127.0.0.1:1337/parse, lottery data proxy 127.0.0.1:8089, postgres 127.0.0.1:5433"
