/*
 * Test driver for MobileEventsScriptTest: plays a dapp page in node.
 * Usage: node mobile-events-driver.js <script> <call> <answer>
 * Runs <script> in a page with a recording Android object, evaluates <call> (e.g. "solx.connect()"),
 * then <answer> with `id` bound to the posted request's id, the way the fragment evaluates its
 * reply, and prints {posts, resolved | rejected} as JSON.
 */
const fs = require("fs");
const vm = require("vm");
const [script, call, answer] = process.argv.slice(2);
const posts = [];
const page = {
    Android: { postMessage: (value, href, title) => posts.push({ value: JSON.parse(value), href, title }) },
    location: { href: "https://dapp.example/swap" },
    document: { title: "Dapp" },
};
page.window = page;
vm.createContext(page);
vm.runInContext(fs.readFileSync(script, "utf8"), page);
const promise = vm.runInContext(call, page);
page.id = posts[0].value.id;
vm.runInContext(answer, page);
const bytes = (key, value) => (ArrayBuffer.isView(value) ? Array.from(value) : value);
promise.then(
    (resolved) => console.log(JSON.stringify({ posts, resolved }, bytes)),
    (error) => console.log(JSON.stringify({ posts, rejected: error.message })),
);
