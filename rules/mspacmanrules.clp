; Rules of rules.main.MsPacMan. Each tick the facts come from rules.pacman.MsPacManInput; the
; rule that fires asserts one ACTION whose id names an action of the controller's map.

(deftemplate GHOSTS
	(slot anyChasing) (slot numberOfChasing)
	(slot closestChasing) (slot distanceClosestChasing)
	(slot secondChasing) (slot distanceSecondChasing)
	(slot thirdChasing) (slot distanceThirdChasing)
	(slot fourthChasing) (slot distanceFourthChasing)
	(slot anyEdible) (slot allEdible) (slot closestEdible) (slot distanceClosestEdible))

(deftemplate MSPACMAN
	(slot msPacManNode) (slot msPacManMove))

(deftemplate INFO
	(slot nearestPill) (slot distanceNearestPill) (slot nearestPPill) (slot distanceNearestPPill)
	(slot numberOfLives) (slot timeLeft) (slot level) (slot score)
	(slot numberPillsLeft) (slot numberPPillsLeft))

(deftemplate ACTION
	(slot id) (slot ghost) (slot pillNode) (slot powerPillNode)
	(slot closestChasing) (slot secondChasing))

; every ghost out of the lair is edible: eat the closest
(defrule chaseWhenAllEdible
	(declare (salience 60))
	(GHOSTS (allEdible true) (closestEdible ?g))
	=>
	(assert (ACTION (id chaseGhost) (ghost ?g))))

; an edible ghost near and nearer than any chasing one: eat it
(defrule chaseNearEdible
	(declare (salience 50))
	(GHOSTS (anyEdible true) (closestEdible ?g) (distanceClosestEdible ?de) (distanceClosestChasing ?dc))
	(test (and (<> ?de -1) (< ?de 20) (< ?de ?dc)))
	=>
	(assert (ACTION (id chaseGhost) (ghost ?g))))

; two chasing ghosts near: keep away from both
(defrule surviveTwoChasing
	(declare (salience 40))
	(GHOSTS (closestChasing ?g1) (secondChasing ?g2) (distanceSecondChasing ?d2))
	(test (and (<> ?d2 -1) (< ?d2 12)))
	=>
	(assert (ACTION (id survive) (closestChasing ?g1) (secondChasing ?g2))))

; a chasing ghost near and a power pill nearer than it: eat the power pill
(defrule powerPillBeforeGhost
	(declare (salience 30))
	(GHOSTS (distanceClosestChasing ?dc))
	(INFO (nearestPPill ?pp) (distanceNearestPPill ?dpp))
	(test (and (<> ?dc -1) (< ?dc 20) (<> ?pp -1) (< ?dpp ?dc)))
	=>
	(assert (ACTION (id goToPowerPill) (powerPillNode ?pp))))

; a chasing ghost near: run away from it
(defrule runAwayFromClosest
	(declare (salience 20))
	(GHOSTS (closestChasing ?g) (distanceClosestChasing ?dc))
	(test (and (<> ?dc -1) (< ?dc 10)))
	=>
	(assert (ACTION (id runAway) (ghost ?g))))

; no danger: eat the nearest pill
(defrule eatPills
	(declare (salience 10))
	(INFO (nearestPill ?p))
	(test (<> ?p -1))
	=>
	(assert (ACTION (id goToPill) (pillNode ?p))))

; no pill left, only power pills: wander
(defrule wander
	(MSPACMAN)
	=>
	(assert (ACTION (id randomMove))))
