#!/usr/bin/env bash
# Brings up PostgreSQL 15 and the app's Parse server (http://127.0.0.1:1337/parse); harmless when already up.
set -e
cd "$(dirname "$0")"
DB_USER=${DB_USER:-parse} DB_PASS=${DB_PASS:-parse} DB_NAME=${DB_NAME:-exerciseengine}
export PARSE_DATABASE_URI=${PARSE_DATABASE_URI:-postgres://$DB_USER:$DB_PASS@127.0.0.1:5432/$DB_NAME} PORT=${PORT:-1337}
HEALTH=http://127.0.0.1:$PORT/parse/health
pg_lsclusters -h | grep -q '^15 *main ' || pg_createcluster 15 main
pg_ctlcluster 15 main start >/dev/null 2>&1 || pg_lsclusters -h | grep -q '^15 *main .*online'
sql() { runuser -u postgres -- psql -qtAc "$1"; }
for i in $(seq 30); do sql 'select 1' >/dev/null 2>&1 && break; sleep 1; done
[ "$(sql "select 1 from pg_roles where rolname='$DB_USER'")" = 1 ] || sql "create role \"$DB_USER\" login password '$DB_PASS'"
[ "$(sql "select 1 from pg_database where datname='$DB_NAME'")" = 1 ] || sql "create database \"$DB_NAME\" owner \"$DB_USER\""
[ node_modules/.package-lock.json -nt package-lock.json ] || npm ci --no-audit --no-fund
if ! curl -sf "$HEALTH" >/dev/null; then
  nohup node index.js >> server.log 2>&1 &
  echo $! > server.pid
fi
for i in $(seq 60); do
  curl -sf "$HEALTH" | grep -q ok && { echo "parse-server up at ${HEALTH%/health}"; exit 0; }
  sleep 1
done
echo "parse-server did not come up" >&2; tail -n 40 server.log >&2; exit 1
