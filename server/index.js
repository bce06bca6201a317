// Parse server (parse-server 9 on PostgreSQL) for the exerciseengine app; seeds QuestionWorking from questions.json.
const express = require('express');
const { ParseServer } = require('parse-server');
const env = process.env, port = +(env.PORT || 1337);
const serverURL = `http://127.0.0.1:${port}/parse`;

(async () => {
  const server = new ParseServer({
    appId: 'exerciseengine',
    clientKey: 'exerciseengine-client-key',
    masterKey: env.PARSE_MASTER_KEY || 'exerciseengine-master-key',
    databaseURI: env.PARSE_DATABASE_URI || 'postgres://parse:parse@127.0.0.1:5432/exerciseengine',
    serverURL,
    enableAnonymousUsers: true,
  });
  await server.start();
  const app = express();
  app.use('/parse', server.app); // mounting also routes in-process Parse calls to the server
  if (!(await new Parse.Query('QuestionWorking').first({ useMasterKey: true }))) { // (count() is an estimate on Postgres)
    const objs = require('./questions.json').map(q => new Parse.Object('QuestionWorking', q));
    await Parse.Object.saveAll(objs, { useMasterKey: true });
    console.log(`loaded ${objs.length} questions`);
  }
  app.listen(port, '127.0.0.1', () => console.log('parse-server on ' + serverURL));
})().catch(e => { console.error(e); process.exit(1); });
