// Local Parse backend for the app: parse-server on the local PostgreSQL, plus the seed of its Configuration object.
process.env.PARSE_SERVER_LOGS_FOLDER = 'null'; // log to the console only (start.sh keeps it)
const { ParseServer } = require('parse-server');

const serverURL = 'http://127.0.0.1:1337/parse';
const appId = 'YOUR_PARSE_APPLICATION_ID';
const masterKey = process.env.PARSE_MASTER_KEY || 'local-master-key';

const games = [
  ['Florida', 'Lotto', '1500000', 'FL1', 'Match 6: Jackpot\nMatch 5: $5,000\nMatch 4: $70\nMatch 3: $5'],
  ['Florida', 'Powerball', '', 'FL2', 'Match 5 + PB: Jackpot\nMatch 5: $1,000,000\nMatch 4 + PB: $50,000'],
  ['Florida', 'Pick 3', '500', 'FL3', 'Straight: $500\nBox: $80'],
  ['Georgia', 'Mega Millions', '250000000', 'GA1', 'Match 5 + MB: Jackpot\nMatch 5: $1,000,000'],
  ['Georgia', 'Fantasy 5', '125000', 'GA2', 'Match 5: Jackpot\nMatch 4: $250'],
  ['Texas', 'Texas Two Step', '200000', 'TX1', 'Match 4 + Bonus: Jackpot'],
  ['Georgia', 'Powerball', '', 'GA3', 'Match 5 + PB: Jackpot'],
].map(game);

function game([region, gameName, jackpot, id, prizePayouts]) {
  return { region, gameName, jackpot, payoutImage: `http://www.lottostrategies.com/payouts/${id}.png`, prizePayouts };
}

// A province the user can choose instead (MainActivity.changeLotteryState); no feed results.
const province = {
  packageName: 'com.renronor.lotto.ca.bc',
  appConfiguration: { games: [game(['British Columbia', 'Lotto 6/49', '5000000', 'BC1', 'Match 6: Jackpot'])] },
};

const config = {
  packageName: 'com.renronor.lotto.fl',
  channelLink: 'www.example.com/lottery-channel',
  bulbSite: 'https://www.example.com/lottery-tips',
  appConfiguration: { games },
};

async function api(method, path, body) {
  const res = await fetch(serverURL + path, {
    method,
    headers: { 'X-Parse-Application-Id': appId, 'X-Parse-Master-Key': masterKey, 'Content-Type': 'application/json' },
    body: body && JSON.stringify(body),
  });
  const json = await res.json();
  if (!res.ok) throw new Error(`${method} ${path}: ${JSON.stringify(json)}`);
  return json;
}

// Create each Configuration object, or overwrite it when it is already there; the app's own comes
// last, as start.sh waits for it.
async function seed() {
  for (const each of [province, config]) {
    const where = encodeURIComponent(JSON.stringify({ packageName: each.packageName }));
    const found = (await api('GET', `/classes/Configuration?where=${where}`)).results;
    if (found.length) await api('PUT', `/classes/Configuration/${found[0].objectId}`, each);
    else await api('POST', '/classes/Configuration', each);
  }
  console.log('seeded Configuration');
}

ParseServer.startApp({
  appId,
  clientKey: 'YOUR_PARSE_CLIENT_KEY',
  masterKey,
  databaseURI: process.env.DATABASE_URI || 'postgres://parse@127.0.0.1:5433/parse',
  serverURL,
  mountPath: '/parse',
  host: '127.0.0.1',
  port: 1337,
  allowClientClassCreation: false,
}).then(seed).catch((e) => { console.error(e); process.exit(1); });
